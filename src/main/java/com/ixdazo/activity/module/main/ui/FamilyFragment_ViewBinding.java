/*
 * Binds FamilyFragment's annotated view fields to views found in its layout, and clears those
 * fields again on unbind.
 */
package com.ixdazo.activity.module.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ablingbling.library.tsmartrefresh.KRefreshLayout;
import com.ixdazo.activity.R;
import com.ixdazo.activity.widget.FakeDialogLayer;
import com.ixdazo.activity.widget.KToolbar;
import com.ixdazo.activity.widget.TipLayer;

public class FamilyFragment_ViewBinding implements Unbinder {
	private FamilyFragment target;

	@UiThread
	public FamilyFragment_ViewBinding(FamilyFragment target, View source) {
		this.target = target;

		// Each lookup throws with the field's name when the id is missing or the view has another
		// type, so layout ids and field types must stay in step.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", KToolbar.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
		target.ib_addMember = Utils.findRequiredViewAsType(source, R.id.ib_addMember, "field 'ib_addMember'", AppCompatImageButton.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
		target.layer_dialog = Utils.findRequiredViewAsType(source, R.id.layer_dialog, "field 'layer_dialog'", FakeDialogLayer.class);
		target.layer_tip = Utils.findRequiredViewAsType(source, R.id.layer_tip, "field 'layer_tip'", TipLayer.class);
		target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", KRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		FamilyFragment target = this.target;
		// A second unbind throws, because the first call clears target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are nulled so the fragment keeps no references to the old views after unbinding.
		target.toolbar = null;
		target.tabLayout = null;
		target.ib_addMember = null;
		target.viewPager = null;
		target.layer_dialog = null;
		target.layer_tip = null;
		target.refreshView = null;
	}
}
