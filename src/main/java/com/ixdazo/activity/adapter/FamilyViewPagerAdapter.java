/*
 * Feeds a ViewPager one MemberFragment page and one tab view per member, both read from the
 * adapter's own member list. setMembers swaps in a new list and tells the pager; because
 * getItemPosition answers POSITION_NONE for every page, that refresh throws away the old fragments
 * and builds them again from the new members.
 */
package com.ixdazo.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.R;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.module.member.ui.MemberFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page and a tab per family member.
 */
public class FamilyViewPagerAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final List<Member> members = new ArrayList<>();

    public FamilyViewPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * The caller's list is copied here, so adding to or removing from it later has no effect on
     * the pager until setMembers is called again.
     */
    public void setMembers(List<Member> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Fragment getItem(int position) {
        return MemberFragment.newInstance(members.get(position));
    }

    /**
     * Every page is made again from the new members.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public View getTabView(int position) {
        Member member = members.get(position);
        // The layout's root view must be a TextView or this cast throws.
        TextView tab = (TextView) LayoutInflater.from(context).inflate(R.layout.item_recycler_single_picker, null);
        // The tab reads "realname(label)"; for example, realname A with label 本人 gives "A(本人)".
        tab.setText(member.getRealname() + "(" + member.getLabel() + ")");
        return tab;
    }
}
