// Stand-in for the bank wallet SDK's callback (the SDK is not served): a result code and its data.
package com.csii.xyosdk.app;

import java.util.Map;

public interface XYOServiceCallback {
    void onResult(int code, Map map);
}
