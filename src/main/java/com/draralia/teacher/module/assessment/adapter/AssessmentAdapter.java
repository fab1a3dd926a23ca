/*
 * Lists the structures of an assessment domain either as title rows or as scoring rows with three
 * radio choices. getItemViewType maps each item to 0 for titles, 1 for ordinary entries and 2 for
 * teacher-word entries. onCreateViewHolder gives type 0 the title layout and gives both other
 * types the choice layout. Score changes and radio clicks are passed up by casting the holder's
 * context to OnScoreChangeListener or OnRadioClickListener, so the hosting activity must implement
 * both interfaces.
 */
package com.draralia.teacher.module.assessment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draralia.teacher.R;
import com.draralia.teacher.model.AssessmentDataBean;
import com.draralia.teacher.view.textview.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<AssessmentDataBean.DomainsBean.StructuresBean> items = new ArrayList<>();

	/**
	 * The list is kept by reference, so the adapter shows whatever the caller's list holds after a
	 * notify call.
	 */
	public AssessmentAdapter(List<AssessmentDataBean.DomainsBean.StructuresBean> items, int position) {
		this.items = items;
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		// For example, isType true gives 0 whatever isTeacherWord is; isType false gives 1 when
		// isTeacherWord is false and 2 when it is true.
		if (items.get(position).isType()) {
			return 0;
		} else if (!items.get(position).isType() && !items.get(position).isTeacherWord()) {
			return 1;
		} else {
			return 2;
		}
	}


	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Types 1 and 2 both receive an AssessmentContentHolder, so any holder that is not a title
		// holder is bound as content.
		if (holder instanceof AssessmentTitleHolder) {
			((AssessmentTitleHolder) holder).bind(items.get(position));
		} else {
			((AssessmentContentHolder) holder).bind(items.get(position));
		}
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == 0) {
			// Inflated with a null parent, so the layout_ attributes on the item's root element
			// are not applied.
			View view = View.inflate(parent.getContext(), R.layout.item_assessment_content_title, null);
			return new AssessmentTitleHolder(view);
		} else {
			View view = View.inflate(parent.getContext(), R.layout.item_assessment_content_choice, null);
			return new AssessmentContentHolder(view);
		}

	}

	class AssessmentTitleHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_title)
		CustomerTextView tv_title;
		@BindView(R.id.linear_point)
		LinearLayout linear_point;

		public AssessmentTitleHolder(@NonNull View itemView) {
			super(itemView);
			ButterKnife.bind(this,itemView);
		}

		public void bind(AssessmentDataBean.DomainsBean.StructuresBean structuresBean) {
			tv_title.setText(structuresBean.getTitle());
			// Teacher-word titles hide the score header row and other titles show it. Visibility
			// is set in both branches because holders are recycled between rows.
			if (structuresBean.isTeacherWord()) {
				linear_point.setVisibility(View.GONE);
			} else {
				linear_point.setVisibility(View.VISIBLE);
			}
		}
	}

	class AssessmentContentHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_content)
		CustomerTextView tv_content;
		@BindView(R.id.rb_perfect)
		AppCompatRadioButton rb_perfect;
		@BindView(R.id.rb_good)
		AppCompatRadioButton rb_good;
		@BindView(R.id.rb_commom)
		AppCompatRadioButton rb_commom;
		@BindView(R.id.rg_point)
		RadioGroup rg_point;

		private Context context;

		public AssessmentContentHolder(View view) {
			super(view);
			ButterKnife.bind(this,view);
			context = view.getContext();
			// All three buttons send true to the host, so the host learns only that a choice was
			// touched, not which choice it was.
			rb_perfect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((OnRadioClickListener) context).onRadioClick(true);
				}
			});
			rb_commom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((OnRadioClickListener) context).onRadioClick(true);
				}
			});
			rb_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((OnRadioClickListener) context).onRadioClick(true);
				}
			});

		}

		public void bind(final AssessmentDataBean.DomainsBean.StructuresBean structuresBean) {
			tv_content.setText(structuresBean.getTitle());
			// A new listener is installed on each bind so that it reports for the current row. It
			// is set before the setChecked calls below, so a checked state they change is reported
			// as well.
			rg_point.setOnCheckedChangeListener(new ScoreCheckListener(itemView.getContext(), structuresBean.getId()));

			// Results 3, 2 and 1 check perfect, good and common. Any other value, such as 0, falls
			// back to perfect.
			if (structuresBean.getResult() == 3) {
				rb_perfect.setChecked(true);
			} else if (structuresBean.getResult() == 2) {
				rb_good.setChecked(true);
			} else if (structuresBean.getResult() == 1) {
				rb_commom.setChecked(true);
			} else {
				rb_perfect.setChecked(true);
			}
		}

		class ScoreCheckListener implements RadioGroup.OnCheckedChangeListener {
			private Context context;

			public ScoreCheckListener(Context context, int contentId) {
				this.context = context;
			}

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// This mapping is the inverse of bind's: common gives 1, good gives 2, and
				// anything else, including perfect or no checked button (-1), gives 3.
				int checkedId = rg_point.getCheckedRadioButtonId();
				int score;
				if (checkedId == rb_commom.getId()) {
					score = 1;
				} else if (checkedId == rb_good.getId()) {
					score = 2;
				} else {
					score = 3;
				}
				OnScoreChangeListener listener = ((OnScoreChangeListener) context);
				if (listener != null) {
					// The first argument is the holder's layout position; for example, the third
					// row on screen reports 2.
					listener.onScoreChange(getLayoutPosition(), score);

				}


			}
		}
	}

	/**
	 * Implemented by the host activity, which receives the row position and a score from 1 to 3.
	 */
	public interface OnScoreChangeListener {
		void onScoreChange(Integer id, Integer score);
	}

	/**
	 * Implemented by the host activity, which is called with true whenever any of the three score
	 * buttons is clicked.
	 */
	public interface OnRadioClickListener {
		void onRadioClick(Boolean bool);
	}


}
