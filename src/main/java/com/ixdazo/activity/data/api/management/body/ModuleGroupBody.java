/*
 * Converts the server's module-group shape into ModuleGroup.
 */
package com.ixdazo.activity.data.api.management.body;

import com.ixdazo.activity.data.bean.Module;
import com.ixdazo.activity.data.bean.ModuleGroup;

import java.util.List;

/**
 * A module group as the management server sends it.
 */
public class ModuleGroupBody {
    private String groupName;
    private int sort;
    private List<Module> modules;

    /**
     * groupName and sort become name and order; the module list is handed on as the same instance,
     * not copied.
     */
    public ModuleGroup toModuleGroup() {
        ModuleGroup group = new ModuleGroup();
        group.setName(groupName);
        group.setOrder(sort);
        group.setModules(modules);
        return group;
    }
}
