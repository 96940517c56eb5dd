/*
 * Manages a list of tags kept through TagBeanSqlUtil. It shows them in a grid, adds one from the
 * title bar menu, and offers edit or delete through a popup on each row. All full reloads go
 * through showListView: on each resume, after an addition, and when deleting the last row.
 * showListView queries every tag and picks the empty placeholder or a grid with a new adapter.
 * Edits update the bean and the row's text in place and do not query again.
 */
package com.rensalia.sdcancellove.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.sdcancellove.Bean.SQL.TagBean;
import com.rensalia.sdcancellove.Bean.SQL.TagBeanSqlUtil;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.EditDialogUtil;
import com.rensalia.sdcancellove.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

public class UnLike_TagListActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike_tag_list);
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
                addTag();
            }
        });
    }

    private void addTag() {
        // Starts with empty text. On confirm, a bean is built from a null first argument, the
        // entered text and the current time, stored, and the list is reloaded so the tag appears
        // at once.
        EditDialogUtil.getInstance().edit(this, 1, "新建标签", "请输入关键词", "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String text) {
                TagBeanSqlUtil.getInstance().add(new TagBean(null, text, TimeUtils.getCurrentTime()));
                showListView();
            }
        }, false);

    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEmpty = findViewById(R.id.id_empty);
        mIdGridview = findViewById(R.id.id_gridview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Querying on every resume keeps the grid matching the database whenever this screen comes
        // back to the front.
        showListView();
    }

    private void showListView() {
        List<TagBean> tagBeans = TagBeanSqlUtil.getInstance().searchAll();
        // No tags shows the placeholder and hides the grid. Any tags show the grid bound to a
        // fresh adapter over the queried list.
        if (tagBeans.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(new MyAdapter(tagBeans));
        }

    }

    private class MyAdapter extends BaseAdapter {

        /**
         * This is the list object from searchAll, and deletions remove from it directly, so the
         * grid can be refreshed without going back to the database.
         */
        private List<TagBean> mList;

        public MyAdapter(List<TagBean> mList) {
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
            View v = View.inflate(UnLike_TagListActivity.this, R.layout.item_tag, null);
            // Final so the edit callback can change this row's label itself.
            final TextView name = v.findViewById(R.id.id_name);
            final TagBean tagBean = mList.get(position);
            name.setText(tagBean.getName());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popup indices follow this array: index 0 edits and index 1 deletes.
                    String[] str = {"编辑关键词", "删除关键词"};
                    YYSDK.getInstance().showPopup(UnLike_TagListActivity.this, str, null, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int which, String text) {
                            switch (which) {
                                case 0:
                                    // The dialog opens with the tag's current name filled in.
                                    EditDialogUtil.getInstance().edit(UnLike_TagListActivity.this, 1, "编辑关键词", "请输入关键词", tagBean.getName(), new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String text) {
                                            // Sets the new name on the same bean and passes it
                                            // back to add. The label is changed directly because
                                            // no reload follows an edit.
                                            tagBean.setName(text);
                                            TagBeanSqlUtil.getInstance().add(tagBean);
                                            name.setText(text);
                                        }
                                    }, false);
                                    break;
                                case 1:
                                    // Deletes using the bean's current name, which includes any
                                    // earlier edit made from this row. After the removal later
                                    // items shift down one place, and notifyDataSetChanged has
                                    // getView run again so each handler holds its new position.
                                    // For example, removing index 0 of two leaves one row, now at
                                    // index 0. Removing the only tag triggers showListView and the
                                    // placeholder.
                                    TagBeanSqlUtil.getInstance().delByName(tagBean.getName());
                                    mList.remove(position);
                                    if (mList.size() == 0) {
                                        showListView();
                                    } else {
                                        notifyDataSetChanged();
                                    }
                                    break;


                            }

                        }
                    });
                }
            });

            return v;
        }
    }
}
