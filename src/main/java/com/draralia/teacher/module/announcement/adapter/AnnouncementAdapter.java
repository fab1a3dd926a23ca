/*
 * Lists announcements in a RecyclerView, one row each, with an icon and title picked from the
 * announcement's type and a line taken from its first content entry. onBindViewHolder maps each
 * known type string to a drawable and a string resource, then formats the content, highlighting
 * part of it in red for most types. Holders receive the click listener when they are created and
 * report taps with their layout position. The announcement list is the caller's own and is held by
 * reference.
 */
package com.draralia.teacher.module.announcement.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.model.Announcement;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.AnnouncementHolder> {


	/**
	 * The constructor replaces this empty list, and a null argument would make getItemCount throw.
	 */
	private List<Announcement> announcements = new ArrayList<>();

	public AnnouncementAdapter(List<Announcement> announcements) {
		this.announcements = announcements;
	}

	@Override
	public int getItemCount() {
		return announcements.size();
	}

	@Override
	public void onBindViewHolder(AnnouncementHolder holder, int position) {
		Context context = holder.itemView.getContext();
		// Returns before indexing the list, which would throw for a negative index.
		if (position < 0) {
			return;
		}
		Announcement announcement = announcements.get(position);
		// Matching is exact and case-sensitive, so a type such as "Comment" falls to the default
		// branch, and a null type makes the switch throw a NullPointerException.
		switch (announcement.getType()) {
			case "comment":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_comment);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_common));
				break;
			case "weeklyupdate":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_weeklyupdate);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_weekly));
				break;
			case "happening":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_happings);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_happing));
				break;
			// Staff attendance and student leave use the same icon and differ only in the label
			// string.
			case "staffattendance":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_applyleave);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_leave));
				break;
			case "portfoliov2":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_portfoliov2);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_profie));
				break;
			case "gallery":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_gallary);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.txt_annnouncement_gallery));
				break;
			case "studentleave":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_applyleave);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.leave_student));
				break;
			case "mailbox":
				holder.iv_announcement_type.setImageResource(R.drawable.pricipal_email);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.principal_hub));
				break;
			case "assessmentv2":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announcement_assessment);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_assessment));
				break;
			case "staff_development":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_teacher_develop);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_staff_development));
				break;
			case "medication":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_teacher_medication);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_medicine_apply));
				break;
			case "onlineteachingrecording":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_onlineteaching_ann);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_onlineteachingrecord));
				break;
			case "guardian_pickup":
				holder.iv_announcement_type.setImageResource(R.drawable.icon_pick_up_new);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_pick_up_application));
				break;
			case "studentmanagement_followup":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announce_followup);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_follow_announce));
				break;
			// Enquiry-list entries reuse the follow-up icon with their own label.
			case "studentmanagement_enquiry_list":
				holder.iv_announcement_type.setImageResource(R.drawable.ic_announce_followup);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_new_announce));
				break;
			case "observation":
				holder.iv_announcement_type.setImageResource(R.drawable.observation_logo);
				holder.tv_announcement_type.setText(context.getResources().getString(R.string.text_record_new));
				break;
			// Any other type clears the row and returns here, so its content line is never set.
			default:
				holder.iv_announcement_type.setImageDrawable(null);
				holder.tv_announcement_type.setText("");
				holder.tv_announcement_num.setText("");
				return;
		}
		// Only the first entry of the content list is shown, and only when the list is non-null
		// and non-empty and that entry has text.
		if (announcement.getContent() != null && announcement.getContent().size() > 0 && announcement.getContent().size() > 0) {
			if (!TextUtils.isEmpty(announcement.getContent().get(0))) {
				String content = announcement.getContent().get(0);
				// Staff attendance entries are shown plain unless the current user is a principal
				if (!announcement.getType().equals("staffattendance") || GlobalData.currentUser.getType().equals("Principal")) {
					// getHighlightText picks the part of content to emphasise, and that part must
					// occur in content for any red text to appear.
					String substring = NetworkUtils.getHighlightText(content);
					// String.replace wraps every occurrence. For example, content "You have 3 new"
					// with highlight "3" becomes "You have <font color='red'> 3 </font> new", and
					// Html.fromHtml then renders the 3 in red. Markup already present in content
					// is parsed as well.
					String newcontent = content.replace(substring, "<font color='red'>" + " " + substring + " " + "</font>");
					Spanned result = Html.fromHtml(newcontent);
					holder.tv_announcement_num.setText(result);

				} else {

					// Set as plain text without HTML parsing, so no part of it is coloured.
					holder.tv_announcement_num.setText(content);
				}


			}
		}


	}

	@Override
	public AnnouncementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The listener is captured here, so setOnItemClickListener affects only holders created
		// after it is called.
		return new AnnouncementHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement, parent, false), clickListener);
	}

	public static class AnnouncementHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ItemClickListener clickListener;
		@BindView(R.id.tv_announcement_type)
		CustomerTextView tv_announcement_type;
		@BindView(R.id.iv_announcement_type)
		ImageView iv_announcement_type;
		@BindView(R.id.tv_announcement_num)
		CustomerTextView tv_announcement_num;

		public AnnouncementHolder(View mItemView, ItemClickListener clickListener) {
			super(mItemView);
			ButterKnife.bind(this, mItemView);
			this.clickListener = clickListener;
			mItemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				// getLayoutPosition gives the row's position as last laid out, which can differ
				// from the adapter position while changes are pending.
				clickListener.onItemClick(v, getLayoutPosition());
			}
		}
	}

	private ItemClickListener clickListener;

	public void setOnItemClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
