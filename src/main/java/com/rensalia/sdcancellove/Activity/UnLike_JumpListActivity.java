/*
 * Manages a list of keywords kept through JumpBeanSqlUtil. It shows them in a grid, adds new ones
 * from the title bar menu, and edits or deletes one through a popup on each row. showListView is
 * the single place that queries all keywords and chooses between the empty placeholder and the
 * grid. It runs on every resume, after each addition, and when a deletion empties the list. Edits
 * change the bean and the row text in place without reloading.
 */
package com.rensalia.sdcancellove.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensalia.sdcancellove.Bean.SQL.JumpBean;
import com.rensalia.sdcancellove.Bean.SQL.JumpBeanSqlUtil;
import com.rensalia.sdcancellove.R;
import com.rensalia.sdcancellove.Util.EditDialogUtil;
import com.rensalia.sdcancellove.Util.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

public class UnLike_JumpListActivity extends BaseActivity {
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmpty;
    private GridView mIdGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlike_jump_list);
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
        // Opens the dialog with empty starting text. The callback stores a new bean built from a
        // null first argument, the entered text and the current time, then reloads so the new
        // keyword appears.
        EditDialogUtil.getInstance().edit(this, 1, "新建关键词", "请输入关键词", "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String text) {
                JumpBeanSqlUtil.getInstance().add(new JumpBean(null, text, TimeUtils.getCurrentTime()));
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
        // Reloading here brings the grid back in step with the database each time the screen
        // returns to the front.
        showListView();
    }

    private void showListView() {
        List<JumpBean> jumpBeans = JumpBeanSqlUtil.getInstance().searchAll();
        // Zero keywords shows the placeholder and hides the grid. Otherwise a new adapter wraps
        // the queried list.
        if (jumpBeans.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
            mIdGridview.setVisibility(View.GONE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
            mIdGridview.setVisibility(View.VISIBLE);
            mIdGridview.setAdapter(new MyAdapter(jumpBeans));
        }

    }

    private class MyAdapter extends BaseAdapter {

        /**
         * This is the same list object searchAll returned, and row deletions remove from it so the
         * grid can be refreshed without another query.
         */
        private List<JumpBean> mList;

        public MyAdapter(List<JumpBean> mList) {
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
            View v = View.inflate(UnLike_JumpListActivity.this, R.layout.item_jump, null);
            // Kept final so the edit callback can set this row's text directly.
            final TextView name = v.findViewById(R.id.id_name);
            final JumpBean jumpBean = mList.get(position);
            name.setText(jumpBean.getName());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order of these labels fixes the popup indices handled below, where 0
                    // edits and 1 deletes.
                    String[] str = {"编辑关键词", "删除关键词"};
                    YYSDK.getInstance().showPopup(UnLike_JumpListActivity.this, str, null, v, new OnSelectListener() {
                        @Override
                        public void onSelect(int which, String text) {
                            switch (which) {
                                case 0:
                                    // The dialog is prefilled with the keyword's current name.
                                    EditDialogUtil.getInstance().edit(UnLike_JumpListActivity.this, 1, "编辑关键词", "请输入关键词", jumpBean.getName(), new EditDialogUtil.EditMethod() {
                                        @Override
                                        public void edit(String text) {
                                            // The new name is set on the same bean object, which
                                            // is then passed back to add. The row text is updated
                                            // here because nothing reloads the list after an edit.
                                            jumpBean.setName(text);
                                            JumpBeanSqlUtil.getInstance().add(jumpBean);
                                            name.setText(text);
                                        }
                                    }, false);
                                    break;
                                case 1:
                                    // Deletes by the bean's current name, so an earlier edit made
                                    // from this row is taken into account. Removing from mList
                                    // shifts later items down, and notifyDataSetChanged rebuilds
                                    // the rows so each click handler captures its new position.
                                    // When the last keyword goes, showListView re-queries and
                                    // shows the placeholder.
                                    JumpBeanSqlUtil.getInstance().delByName(jumpBean.getName());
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
