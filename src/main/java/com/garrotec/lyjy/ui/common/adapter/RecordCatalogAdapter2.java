/*
 * Feeds an ExpandableListView from a chapter list, with chapters as groups and their videos as
 * children. Each row view is inflated fresh, or rebound when a recycled convertView is passed in.
 * The highlighted row comes from the static RecordCatalogFragment.gPosition and cPosition, so code
 * that changes them must call notifyDataSetChanged for the highlight to move. isBuy is final, so
 * reflecting a purchase needs a new adapter.
 */
package com.garrotec.lyjy.ui.common.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garrotec.lyjy.databinding.ItemRecordCatalogChildBinding;
import com.garrotec.lyjy.databinding.ItemRecordCatalogGroupBinding;
import com.garrotec.lyjy.ui.common.fragment.RecordCatalogFragment;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter.CourseVideo;

import java.util.List;

/**
 * 录播目录: chapters with their videos; 试听 on free videos and a lock on the others while the course
 * is not bought, the study progress of each video, and the current video marked.
 */
public class RecordCatalogAdapter2 extends BaseExpandableListAdapter {
    private final List<CourseChapter> chapters;
    private final boolean isBuy;
    private final Activity context;

    public RecordCatalogAdapter2(List<CourseChapter> chapters, boolean isBuy, Activity context) {
        this.chapters = chapters;
        this.isBuy = isBuy;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        // A null chapter list shows as an empty catalog rather than throwing.
        return chapters == null ? 0 : chapters.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Guards positions past the end, which matters when chapters is null.
        if (groupPosition >= getGroupCount()) {
            return 0;
        }
        List<CourseVideo> videos = chapters.get(groupPosition).getAdminCourseVideo();
        // A chapter with a null video list shows no children.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public CourseChapter getGroup(int groupPosition) {
        return chapters.get(groupPosition);
    }

    @Override
    public CourseVideo getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).getAdminCourseVideo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the data does, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemRecordCatalogGroupBinding vb = convertView == null
                ? ItemRecordCatalogGroupBinding.inflate(context.getLayoutInflater(), parent, false)
                : ItemRecordCatalogGroupBinding.bind(convertView);
        vb.tvChapterName.setText(getGroup(groupPosition).getName());
        vb.ivArrow.setText(isExpanded ? "▼" : "▶");
        return vb.getRoot();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ItemRecordCatalogChildBinding vb = convertView == null
                ? ItemRecordCatalogChildBinding.inflate(context.getLayoutInflater(), parent, false)
                : ItemRecordCatalogChildBinding.bind(convertView);
        CourseVideo video = getChild(groupPosition, childPosition);
        vb.tvVideoTitle.setText(video.getTitle());
        // A row is current only when both the chapter and the video position match the static
        // pair.
        boolean current = groupPosition == RecordCatalogFragment.gPosition && childPosition == RecordCatalogFragment.cPosition;
        vb.tvVideoTitle.setTextColor(current ? Color.parseColor("#2196F3") : Color.parseColor("#333333"));
        // While the course is not bought, a free video shows the 试听 badge and any other shows the
        // lock. Once bought, neither is shown.
        vb.tvFree.setVisibility(video.isFree() && !isBuy ? View.VISIBLE : View.GONE);
        vb.ivLock.setVisibility(!video.isFree() && !isBuy ? View.VISIBLE : View.GONE);
        CommonVideoRecord record = video.getVideoRecord();
        if (record == null) {
            vb.tvProgress.setVisibility(View.GONE);
        } else {
            vb.tvProgress.setVisibility(View.VISIBLE);
            // Integer percent, capped at 100. For example, 90 of 300 seconds gives 9000 / 300 =
            // 30, and 1 of 3 truncates to 33. A total of 0 or less gives 0 and avoids dividing by
            // zero.
            int percent = record.getTotalTime() > 0 ? Math.min(100, record.getProgressTime() * 100 / record.getTotalTime()) : 0;
            // A completed record shows 已学完 whatever its percent.
            vb.tvProgress.setText(record.isIsComplete() ? "已学完" : "已学" + percent + "%");
        }
        return vb.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
