/*
 * Reads liveDetailsBean from the host LivePlayActivity in initView and lists its live chapters
 * through the inner CatalogAdapter. It expands the chapter at the static
 * LivePlayActivity.live_position when that is in range. A child tap posts the lesson as
 * ENTER_LIVE_RECORD with no checks of its own. Rows highlight the lesson whose id equals the
 * static LivePlayActivity.id, show its begin time where record rows show progress, and mark 试听 or
 * a lock while the course is neither bought nor priced 0.
 */
package com.garrotec.lyjy.ui.common.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.FragmentCatalogBinding;
import com.garrotec.lyjy.databinding.ItemRecordCatalogChildBinding;
import com.garrotec.lyjy.databinding.ItemRecordCatalogGroupBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.activity.live.LivePlayActivity;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean.LiveDetail.LiveChapters;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean.LiveDetail.LiveChapters.LiveVideos;
import com.garrotec.lyjy.utils.DateUtils;

import java.util.List;

/**
 * 直播目录: chapters and their lessons; a tap asks the live room for that lesson (ENTER_LIVE_RECORD),
 * which makes the purchase check.
 */
public class LiveCatalogFragment extends BaseFragment<FragmentCatalogBinding> {
    private LiveDetailsBean bean;
    private List<LiveChapters> chapters;

    @Override
    public void initView() {
        // Read once, so a bean the host replaces later is seen only after this view is rebuilt.
        bean = ((LivePlayActivity) mContext).liveDetailsBean;
        chapters = bean.getAdminLiveDetailOutPutDto().getLiveChapters();
        vb.exlistLol.setAdapter(new CatalogAdapter());
        // Both ends are checked, so a negative position expands nothing.
        if (LivePlayActivity.live_position >= 0 && LivePlayActivity.live_position < chapters.size()) {
            vb.exlistLol.expandGroup(LivePlayActivity.live_position);
        }
    }

    @Override
    public void initClick() {
        vb.exlistLol.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            LiveVideos video = chapters.get(groupPosition).getLiveVideos().get(childPosition);
            // The event carries the lesson's base resource id and its own id as two separate
            // values.
            App.post(new EventMsg(MsgCode.ENTER_LIVE_RECORD, video.getBaseResourceId(), video.getId()));
            return true;
        });
    }

    @Override
    public void lazyLoadData() {
    }

    @Override
    public void initData() {
    }

    /**
     * An inner class that reads the fragment's chapters and bean fields directly and inflates with
     * the fragment's LayoutInflater.
     */
    private class CatalogAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return chapters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return chapters.get(groupPosition).getLiveVideos().size();
        }

        @Override
        public LiveChapters getGroup(int groupPosition) {
            return chapters.get(groupPosition);
        }

        @Override
        public LiveVideos getChild(int groupPosition, int childPosition) {
            return chapters.get(groupPosition).getLiveVideos().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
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
            ItemRecordCatalogGroupBinding item = convertView == null
                    ? ItemRecordCatalogGroupBinding.inflate(getLayoutInflater(), parent, false)
                    : ItemRecordCatalogGroupBinding.bind(convertView);
            item.tvChapterName.setText(getGroup(groupPosition).getName());
            item.ivArrow.setText(isExpanded ? "▼" : "▶");
            return item.getRoot();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ItemRecordCatalogChildBinding item = convertView == null
                    ? ItemRecordCatalogChildBinding.inflate(getLayoutInflater(), parent, false)
                    : ItemRecordCatalogChildBinding.bind(convertView);
            LiveVideos video = getChild(groupPosition, childPosition);
            // Computed per row from bean. For example, an unbought course priced 0 counts as open
            // and shows neither badge nor lock.
            boolean open = bean.isBuy() || bean.getOrganizationBaseResourceOutPutDto().getcPrice() == 0;
            item.tvVideoTitle.setText(video.getTitle());
            // Compared against the static id, so changing it needs a redraw to move the highlight.
            item.tvVideoTitle.setTextColor(video.getId().equals(LivePlayActivity.id) ? Color.parseColor("#2196F3") : Color.parseColor("#333333"));
            // Always visible here, because it holds the formatted begin time rather than progress.
            item.tvProgress.setVisibility(View.VISIBLE);
            item.tvProgress.setText(DateUtils.format(video.getLiveBeginTime()));
            item.tvFree.setVisibility(video.isFree() && !open ? View.VISIBLE : View.GONE);
            item.ivLock.setVisibility(!video.isFree() && !open ? View.VISIBLE : View.GONE);
            return item.getRoot();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
