/*
 * A named, ordered group of modules, built by ModuleGroupBody.toModuleGroup. setModules keeps the
 * list it is given, so later changes to that list show through getModules.
 */
package com.ixdazo.activity.data.bean;

import java.util.List;

public class ModuleGroup {
    private String name;
    private int order;
    private List<Module> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}
