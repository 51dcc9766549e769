/*
 * Shows a flat list of member sections in a RecyclerView: header rows carry a member's name, label
 * and auth status, and data rows carry one of that member's cards. Each row's view type comes from
 * the section's header flag, so one list index serves getItemViewType, onCreateViewHolder and
 * onBindViewHolder alike. Clicking an enabled card row stores its position as the selection,
 * redraws the list and then tells the registered listener. The selection marker is drawn only when
 * the adapter was built with showSelection set.
 */
package com.ixdazo.activity.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.activity.R;
import com.ixdazo.activity.bean.Member;
import com.ixdazo.activity.bean.MemberCard;
import com.ixdazo.activity.bean.MemberCardSection;
import com.ixdazo.activity.common.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class MemberCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA = 1;

    /**
     * Headers and card rows share this one list, so an adapter position is an index here and the
     * selected position counts header rows too; for header, card, card the second card is position
     * 2.
     */
    private List<MemberCardSection> sections = new ArrayList<>();
    private boolean showSelection;
    /**
     * Null means nothing is selected. The value is kept even when showSelection is false; it is
     * then just not drawn.
     */
    private Integer selectedPosition;
    private OnItemDataClickListener listener;

    public MemberCardAdapter(boolean showSelection) {
        this.showSelection = showSelection;
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        MemberCardSection section = sections.get(position);
        return section.isHeader() ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_select_member_card_header, parent, false);
            return new HeaderViewHolder(view);
        }
        else if (viewType == VIEW_TYPE_DATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_select_member_card_data, parent, false);
            return new CardViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both row kinds read the member from the section; card rows also need getMemberCard.
        MemberCardSection section = sections.get(position);
        Member member = section.getMember();
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder theHolder = (HeaderViewHolder) holder;
            // Holders are recycled, so alpha, text and the auth background are set on every bind,
            // in both branches, so nothing from an earlier row is left behind.
            theHolder.linearHeader.setAlpha(section.isEnable() ? 1f : 0.5f);
            theHolder.realNameText.setText(member.getRealname());
            theHolder.labelText.setText(member.getLabel());
            if (member.isAuth()) {
                theHolder.authStatusText.setText("已认证");
                theHolder.authStatusText.setBackgroundResource(R.drawable.bg_status_auth);
            }
            else {
                theHolder.authStatusText.setText("未认证");
                theHolder.authStatusText.setBackgroundResource(R.drawable.bg_status_no_auth);
            }
        }
        else if (holder instanceof CardViewHolder) {
            CardViewHolder theHolder = (CardViewHolder) holder;
            MemberCard card = section.getMemberCard();
            String cardType = card.getCardType();
            // Disabled rows are dimmed to half opacity and get a null click listener, which clears
            // one left by an earlier, enabled use of the same recycled holder.
            if (section.isEnable()) {
                theHolder.linearCard.setAlpha(1f);
                theHolder.linearCard.setOnClickListener(v -> onItemClicked(position, section, v));
            } else {
                theHolder.linearCard.setAlpha(0.5f);
                theHolder.linearCard.setOnClickListener(null);
            }
            theHolder.cardIcon.setImageResource(CommonConstants.getCardIcon(cardType));
            theHolder.cardName.setText(CommonConstants.getCardName(cardType));
            // Card type "5" hides the number with GONE, so it takes no space, and its text is
            // cleared. Other types show the number and set VISIBLE again, which undoes a GONE left
            // on a recycled holder.
            if ("5".equals(card.getCardType())) {
                theHolder.cardNumber.setText("");
                theHolder.cardNumber.setVisibility(View.GONE);
            } else {
                theHolder.cardNumber.setText(card.getCardNumber());
                theHolder.cardNumber.setVisibility(View.VISIBLE);
            }
            // selectedPosition is checked for null first, because comparing the Integer with the
            // int position unboxes it and would throw on null. INVISIBLE keeps the icon's space,
            // so rows stay aligned.
            if (showSelection && selectedPosition != null && selectedPosition == position) {
                theHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                theHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The selection is set and the list redrawn before the listener runs, so a listener that reads
     * or changes the adapter sees the new selection.
     */
    private void onItemClicked(int position, MemberCardSection section, View view) {
        setSelectedPosition(position);
        if (listener != null) {
            listener.onItemDataClick(section, position);
        }
    }

    /**
     * Copies the given list into the adapter's own list; null gives an empty list. The selection
     * is left as it was, so it may point at a different row in the new data;
     * setSectionsWithSelection sets both with one redraw.
     */
    public void setSections(List<MemberCardSection> sections) {
        this.sections.clear();
        if (sections != null) {
            this.sections.addAll(sections);
        }
        notifyDataSetChanged();
    }

    public void setSectionsWithSelection(List<MemberCardSection> sections, Integer selectedPosition) {
        this.sections.clear();
        if (sections != null) {
            this.sections.addAll(sections);
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, because the old and new selected rows are not tracked separately.
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up only after a
     * notify call.
     */
    public List<MemberCardSection> getSections() {
        return sections;
    }

    public void setOnItemClickListener(OnItemDataClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called only from onItemClicked, which only enabled card rows can reach.
     */
    public interface OnItemDataClickListener {
        /**
         * Called when an enabled card item is clicked
         */
        void onItemDataClick(MemberCardSection section, int position);
    }

    /**
     * Holds the header row's views, looked up once when the row is inflated.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearHeader;
        TextView realNameText;
        TextView labelText;
        TextView authStatusText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            linearHeader = itemView.findViewById(R.id.linear_header);
            realNameText = itemView.findViewById(R.id.tv_realname);
            authStatusText = itemView.findViewById(R.id.tv_authStatus);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Holds a card row's views; selectedIcon is the marker shown or hidden by the selection check.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearCard;
        AppCompatImageView cardIcon;
        TextView cardName;
        TextView cardNumber;
        AppCompatImageView selectedIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            linearCard = itemView.findViewById(R.id.linear_card);
            cardIcon = itemView.findViewById(R.id.iv_cardIcon);
            cardName = itemView.findViewById(R.id.tv_cardName);
            cardNumber = itemView.findViewById(R.id.tv_cardNum);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }
    }
}
