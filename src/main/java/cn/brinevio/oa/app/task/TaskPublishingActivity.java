package cn.brinevio.oa.app.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.api.LoadingCallback;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.TaskInfo;
import cn.brinevio.oa.app.beans.UserSimpleInfo;
import cn.brinevio.oa.app.choose.activity.ChooseContactActivity;
import cn.brinevio.oa.app.utils.ToastUtils;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布任务：内容、执行人（从通讯录选）和最多四张图片；发布成功后以task_new_added_key告诉调用方有新任务
 */
public class TaskPublishingActivity extends BaseActivity3 implements View.OnClickListener, PictureChangeListener {

    public static final String EXTRA_NEW_TASK = "task_new_added_key";
    private static final int REQUEST_PUBLISH = 2;
    private static final int REQUEST_EXECUTORS = 1;

    private EditText contentInput;
    private TextView executorsView;
    private TextView pictureCountView;
    private PicturePickerFragment pictureFragment;
    private final ArrayList<UserSimpleInfo> executors = new ArrayList<UserSimpleInfo>();

    public static void launchForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), TaskPublishingActivity.class), REQUEST_PUBLISH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_publishing_activity);
        setTitle(R.string.task_publish_title);
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        getRightButton().setImageResource(R.drawable.contact_list_save);
        contentInput = (EditText) findViewById(R.id.task_content);
        executorsView = (TextView) findViewById(R.id.task_executors);
        pictureCountView = (TextView) findViewById(R.id.task_picture_count);
        executorsView.setOnClickListener(this);
        pictureFragment = (PicturePickerFragment) getSupportFragmentManager().findFragmentById(R.id.task_pictures);
        if (pictureFragment == null) {
            pictureFragment = new PicturePickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.task_pictures, pictureFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<Long> chosen = new ArrayList<Long>();
        for (UserSimpleInfo executor : executors) {
            chosen.add(executor.getId());
        }
        ChooseContactActivity.launchWithChooseContactIds(this, REQUEST_EXECUTORS, chosen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EXECUTORS && resultCode == ChooseContactActivity.RESULT_CODE && data != null) {
            ArrayList<UserSimpleInfo> users = data.getParcelableArrayListExtra(ChooseContactActivity.ARRAY_USER);
            executors.clear();
            List<String> names = new ArrayList<String>();
            if (users != null) {
                executors.addAll(users);
                for (UserSimpleInfo user : users) {
                    names.add(user.getName());
                }
            }
            executorsView.setText(TextUtils.join("、", names));
        }
    }

    @Override
    public void onPicturesChanged() {
        if (pictureCountView != null && pictureFragment != null) {
            pictureCountView.setText(getString(R.string.task_picture_count, pictureFragment.getPictures().size()));
        }
    }

    @Override
    public void onLeftButtonClick() {
        onBackPressed();
    }

    /**
     * 发布：要有内容和执行人
     */
    @Override
    public void onRightButtonClick() {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getString(R.string.task_no_content));
            return;
        }
        if (executors.isEmpty()) {
            ToastUtils.showToast(getString(R.string.task_no_executor));
            return;
        }
        List<Long> executorIds = new ArrayList<Long>();
        for (UserSimpleInfo executor : executors) {
            executorIds.add(executor.getId());
        }
        List<String> pictures = new ArrayList<String>();
        for (Uri uri : pictureFragment.getPictures()) {
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                try {
                    pictures.add(Base64.encodeToString(IOUtils.toByteArray(in), Base64.NO_WRAP));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                ToastUtils.showToast(getString(R.string.task_picture_unreadable));
                return;
            }
        }
        TaskApi.publishTask(new LoadingCallback<TaskInfo>(this, getString(R.string.task_publishing)) {
            @Override
            public void onSuccess(TaskInfo task) {
                ToastUtils.showToast(getString(R.string.task_published));
                setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_NEW_TASK, true));
                finish();
            }
        }, content, executorIds, pictures);
    }
}
