/*
 * Fetches the module groups of one type from the management server and converts each body into a
 * ModuleGroup.
 */
package com.ixdazo.activity.data.repository;

import com.ixdazo.activity.data.api.management.body.ModuleGroupBody;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.http.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class ServiceRepository {

    /**
     * The groups of one type ("my" or "service").
     */
    public static Observable<List<ModuleGroup>> getModuleGroups(String type) {
        // The mapping keeps the server's order, so three bodies give three groups in the same
        // order; nothing is sorted by order here.
        return RetrofitClient.management().getModuleGroups(type).map(bodies -> {
            List<ModuleGroup> groups = new ArrayList<>();
            for (ModuleGroupBody body : bodies) {
                groups.add(body.toModuleGroup());
            }
            return groups;
        });
    }
}
