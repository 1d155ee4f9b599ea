/*
 * Shows the points configuration menu under the habit title and opens one screen per entry. The
 * score-setting entry starts ExtHabitScoreSettingActivity, and the category, increase and decrease
 * entries each start their own score-type activity. The intents carry no extras, and this screen
 * stays on the back stack beneath the opened one.
 */
package cn.talvozo.android.parent.ui.habit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

/**
 * 积分配置列表
 */
public class ExtHabitScoreConfigListActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_habit_score_config_list;
    }

    @Override
    protected void initToolbar() {
        // The title is set after the base setup, so it replaces any title set there.
        super.initToolbar();
        toolbar.setTitle("习惯养成");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookups come after super.onCreate because the layout from contentViewLayoutRes has
        // to be in place for findViewById to find these ids.
        findViewById(R.id.tv_config_score).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExtHabitScoreConfigListActivity.this, ExtHabitScoreSettingActivity.class));
            }
        });
        findViewById(R.id.tv_config_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExtHabitScoreConfigListActivity.this, ExtHabitScoreTypeActivity.class));
            }
        });
        findViewById(R.id.tv_config_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExtHabitScoreConfigListActivity.this, ExtHabitScoreTypeIncrActivity.class));
            }
        });
        findViewById(R.id.tv_config_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ExtHabitScoreConfigListActivity.this, ExtHabitScoreTypeDescActivity.class));
            }
        });
    }
}
