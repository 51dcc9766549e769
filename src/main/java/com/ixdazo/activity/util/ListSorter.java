package com.ixdazo.activity.util;

import com.ixdazo.activity.data.bean.ModuleGroup;

import java.util.Collections;
import java.util.List;

public class ListSorter {

    /**
     * Sorts the groups in place by ascending order; equal orders keep their places.
     */
    public static void sort(List<ModuleGroup> groups) {
        Collections.sort(groups, (group1, group2) -> Integer.compare(group1.getOrder(), group2.getOrder()));
    }
}
