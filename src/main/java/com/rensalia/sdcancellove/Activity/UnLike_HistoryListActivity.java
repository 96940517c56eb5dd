/*
 * Lists stored history records in a grid, each row showing a name and a time, and lets the user
 * delete one record or all of them. onResume and the clear-all confirmation both go through
 * showListView. showListView reads every record from HistoryBeanSqlUtil and switches between the
 * empty placeholder and the grid. A row deletion updates the database first and then the adapter's
 * own list, and falls back to showListView once that list is empty.
 */
package com.rensalia.sdcancellove.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.sdcancellove.Bean.SQL.HistoryBean;
import com.rensalia.sdcancellove.Bean.SQL.HistoryBeanSqlUtil;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class UnLike_HistoryListActivity extends BaseActivity {
    private LinearLayout mIdEmpty;
    private TitleBarView mIdTitleBar;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike_history_list);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                // The clear-all action runs only when the dialog's callback receives true, and any
                // other result leaves the records untouched.
                LayoutDialogUtil.showSureDialog(UnLike_HistoryListActivity.this, "温馨提示", "您确定要删除所有历史记录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean aBoolean) {
                        if (aBoolean) {
                            HistoryBeanSqlUtil.getInstance().delAll();
                            // Reloading after delAll lets the next query decide what is shown, so
                            // an emptied table swaps the grid for the placeholder.
                            showListView();
                        }
                    }
                });

            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added while this screen was in the
        // background, and a new adapter is built each time.
        showListView();
    }

    private void showListView() {
        List<HistoryBean> historyBeans = HistoryBeanSqlUtil.getInstance().searchAll();
        // An empty result hides the grid and shows the placeholder. A non-empty result does the
        // reverse and binds a fresh adapter over the queried list.
        if (historyBeans.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(new MyAdapter(historyBeans));
        }

    }

    private class MyAdapter extends BaseAdapter {

        /**
         * Holds the list returned by searchAll as is, and row deletions remove from it, so it
         * matches the rows on screen until the next reload.
         */
        private List<HistoryBean> mList;

        public MyAdapter(List<HistoryBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = View.inflate(UnLike_HistoryListActivity.this, R.layout.item_history, null);
            TextView mTvName = v.findViewById(R.id.tv_name);
            TextView mTvDetail = v.findViewById(R.id.tv_detail);
            ImageView mIdDel = v.findViewById(R.id.id_del);
            // The position is captured for the click handler. It stays correct because
            // notifyDataSetChanged below makes the grid call getView again and rebuild each row
            // with its current position.
            final HistoryBean historyBean = mList.get(position);
            mTvName.setText(historyBean.getName());
            mTvDetail.setText(historyBean.getTime());
            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by name, then removes this row from the in-memory list. With three
                    // records, deleting index 1 leaves two, so the grid is only notified. Deleting
                    // the last remaining one leaves zero, and showListView re-queries and swaps in
                    // the placeholder.
                    HistoryBeanSqlUtil.getInstance().delByName(historyBean.getName());
                    mList.remove(position);
                    if (mList.size() == 0) {
                        showListView();
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });

            return v;
        }
    }
}
