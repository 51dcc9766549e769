/*
 * Supplies the service-module screen with groups of modules from two sources: a JSON cache file
 * and a group built locally from feature switches. loadMyModules reads the cache and tries the
 * ModuleGroup shape first. If that read gives null, it reads ModuleGroupBody records from the same
 * file and converts them one by one. saveMyModules fetches the "service" groups from
 * ServiceRepository and rewrites the cache with them. Both paths pass their list through
 * appendGroupAndSort, which adds the switch-driven group and sorts in place, before handing the
 * list to the view; the read and write paths share one file name, so both must change together.
 */
package com.ixdazo.activity.module.main.presenter;

import com.ixdazo.activity.R;
import com.ixdazo.activity.base.mvp.BasePresenter;
import com.ixdazo.activity.data.api.base.BaseObserver;
import com.ixdazo.activity.data.api.management.body.ModuleGroupBody;
import com.ixdazo.activity.data.bean.Module;
import com.ixdazo.activity.data.bean.ModuleGroup;
import com.ixdazo.activity.data.repository.ServiceRepository;
import com.ixdazo.activity.http.RxTransformers;
import com.ixdazo.activity.util.JsonCache;
import com.ixdazo.activity.util.ListSorter;
import com.ixdazo.activity.util.ModuleSwitches;
import com.ixdazo.activity.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class ServiceModulePresenter extends BasePresenter implements MyModuleContract.Presenter {

    /**
     * Receives every result. It is set once by the constructor and read from inside the observer
     * callbacks through the outer-instance qualifier, which makes clear that it is this
     * presenter's field.
     */
    private MyModuleContract.View view;

    public ServiceModulePresenter(MyModuleContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMyModules() {
        // A null result makes the code read the same file again as ModuleGroupBody records, so
        // either stored shape can be read. When both reads give null, the screen still gets a list
        // that holds at most the local group.
        List<ModuleGroup> groups = JsonCache.readModules("service_module.json", ModuleGroup.class);
        if (groups == null) {
            groups = new ArrayList<>();
            List<ModuleGroupBody> bodies = JsonCache.readModules("service_module.json", ModuleGroupBody.class);
            if (bodies != null) {
                for (ModuleGroupBody body : bodies) {
                    groups.add(body.toModuleGroup());
                }
            }
        }
        // Changes groups in place, so the list shown below already contains the local group and is
        // already sorted.
        appendGroupAndSort(groups);
        view.showMyModules(groups);
    }

    /**
     * Works on the caller's list: the added group and the new order reach the caller only because
     * this same list object is changed.
     */
    private void appendGroupAndSort(List<ModuleGroup> list) {
        if (list == null) list = new ArrayList<>();

        ModuleGroup group = buildModuleGroup();
        if (group != null) {
            list.add(group);
        }

        // Sorting runs after the add, so the local group is ordered together with the cached
        // groups instead of simply being appended at the end.
        ListSorter.sort(list);
    }

    @Override
    public void saveMyModules() {
        // The chain is bound to the base presenter's lifecycleProvider before subscribing, and the
        // observer reports to this presenter's view.
        ServiceRepository.getModuleGroups("service")
                .compose(RxTransformers.bindLifecycle(lifecycleProvider))
                .subscribe(new BaseObserver<List<ModuleGroup>>(view, false) {
                    @Override
                    public void onSuccess(List<ModuleGroup> result) {
                        super.onSuccess(result);
                        // The cache is written before appendGroupAndSort, so the file holds only
                        // the server groups. Otherwise a later loadMyModules would read the local
                        // group back and then append it a second time.
                        JsonCache.writeModules("service_module.json", result);
                        appendGroupAndSort(result);
                        ServiceModulePresenter.this.view.showSelectedModules(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // On failure the loading indicator is dismissed and the cache is left
                        // untouched, so loadMyModules keeps returning the last saved groups.
                        ServiceModulePresenter.this.view.dismissLoading();
                    }
                });
    }

    // Builds the group of locally switched-on modules; null when none is enabled.
    private ModuleGroup buildModuleGroup() {
        List<Module> list = new ArrayList<>();

        // Each enabled switch appends one module in the order checked here, with a display name, a
        // drawable and a link built from a path plus a query. A disabled switch adds nothing.
        if (ModuleSwitches.isBirthRegistrationEnabled()) {
            String link = new UrlBuilder()
                    .path("birthRegistration")
                    .build();
            Module module = new Module();
            module.setName("生育登记");
            module.setIconResId(R.drawable.ic_menu_shengyu);
            module.setLink(link);
            list.add(module);
        }
        if (ModuleSwitches.isEHealthCardEnabled()) {
            String link = new UrlBuilder()
                    .path("eHealthCard")
                    .query("4", null, null, null)
                    .build();
            Module module = new Module();
            module.setName("电子健康卡");
            module.setIconResId(R.drawable.ic_menu_dianzijiankangka);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isPrescriptionEnabled()) {
            String link = new UrlBuilder()
                    .path("prescription")
                    .query("3", null, null, null)
                    .build();
            Module module = new Module();
            module.setName("便捷取药");
            module.setIconResId(R.drawable.ic_menu_prescription);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isEHospitalEnabled()) {
            String link = new UrlBuilder()
                    .path("eHospital")
                    .query("3", null, null, null)
                    .build();
            Module module = new Module();
            module.setName("互联网医院");
            module.setIconResId(R.drawable.ic_menu_hlwyy);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isFamilyDoctorEnabled()){
            String link = new UrlBuilder()
                    .path("familyDoctor")
                    .query("3", null, null, null)
                    .build();
            Module module = new Module();
            module.setName("家庭医生");
            module.setIconResId(R.drawable.ic_family_doctor);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isPhysiometryEnabled()){
            String link = new UrlBuilder()
                    .path("physiometry")
                    .query("3", null, null, null)
                    .build();
            Module module = new Module();
            module.setName("体征测量");
            module.setIconResId(R.drawable.ic_family_doctor);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isMaternityEnabled()) {
            String link = new UrlBuilder()
                    .path("maternity")
                    .query("2",null,null,null)
                    .build();
            Module module = new Module();
            module.setName("孕产问诊");
            module.setIconResId(R.drawable.ic_menu_prescription);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isChinaLifeHealthEnabled()) {
            String link = new UrlBuilder()
                    .path("chinaLifeHealth")
                    .query("1",null,null,null)
                    .build();
            Module module = new Module();
            module.setName("人寿健康");
            module.setIconResId(R.drawable.ic_menu_prescription);
            module.setLink(link);
            list.add(module);
        }

        if (ModuleSwitches.isVaccinateEnabled()) {
            String link = new UrlBuilder()
                    .path("vaccinate")
                    .query("1",null,null,null)
                    .build();
            Module module = new Module();
            module.setName("预防接种");
            module.setIconResId(R.drawable.ic_menu_prescription);
            module.setLink(link);
            list.add(module);
        }

        // An empty list yields null, which appendGroupAndSort treats as nothing to add, so no
        // empty group reaches the view.
        if (list.size() > 0) {
            ModuleGroup group = new ModuleGroup();
            group.setName("测试模块");
            group.setModules(list);
            return group;
        }

        return null;
    }

}
