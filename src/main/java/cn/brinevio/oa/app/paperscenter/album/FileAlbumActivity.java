package cn.brinevio.oa.app.paperscenter.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.paperscenter.PaperBaseActivity;
import cn.brinevio.oa.app.paperscenter.SetPermissionActivity;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker of the document upload (UploadMenuPopup's album entry): every picture of every
 * album in one grid; up to UploadSession.maxCount chosen pictures go, with the target space and
 * folder, through UploadSession to SetPermissionActivity.
 */
public class FileAlbumActivity extends PaperBaseActivity implements View.OnClickListener {

    private int locationType;
    private Resource directory;
    private GroupInfo groupInfo;
    private final List<AlbumItem> items = new ArrayList<AlbumItem>();
    private TextView sureButton;
    private TextView selectNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_upload_album);
        setTitle(getString(R.string.album));
        setRightText(getString(R.string.change_pwd_cancle));
        getLeftImageButton().setImageResource(R.drawable.navigation_back);
        Intent intent = getIntent();
        locationType = intent.getIntExtra("LocationType", 0);
        directory = intent.getParcelableExtra("Directory");
        if (locationType == 3) {
            groupInfo = intent.getParcelableExtra("GroupInfo");
        }
        UploadSession.selectedImages.clear();
        AlbumLoader loader = AlbumLoader.getInstance();
        loader.init(this);
        for (ImageFolder folder : loader.loadAlbums(false)) {
            items.addAll(folder.images);
        }
        GridView grid = (GridView) findViewById(R.id.myGrid);
        grid.setEmptyView(findViewById(R.id.empty_text));
        AlbumGridAdapter adapter = new AlbumGridAdapter(this, items, UploadSession.selectedImages);
        adapter.setOnItemCheckListener(new AlbumGridAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position, boolean checked, CheckBox button) {
                AlbumItem item = items.get(position);
                if (!checked) {
                    UploadSession.selectedImages.remove(item);
                } else if (UploadSession.selectedImages.size() >= UploadSession.maxCount) {
                    button.setChecked(false);
                    ToastUtils.showToast(getString(R.string.doc_album_limit));
                } else {
                    UploadSession.selectedImages.add(item);
                }
                refreshSelection();
            }
        });
        grid.setAdapter(adapter);
        sureButton = (TextView) findViewById(R.id.sure_btn);
        sureButton.setOnClickListener(this);
        selectNumberText = (TextView) findViewById(R.id.select_number);
        refreshSelection();
    }

    private void refreshSelection() {
        int count = UploadSession.selectedImages.size();
        selectNumberText.setText(String.valueOf(count));
        selectNumberText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        sureButton.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_btn && !UploadSession.selectedImages.isEmpty()) {
            UploadSession.locationType = locationType;
            UploadSession.resource = directory;
            UploadSession.groupInfo = groupInfo;
            startActivity(new Intent(this, SetPermissionActivity.class));
            finish();
        }
    }

    @Override
    public void onCancelSelection() {
        UploadSession.clearSelection();
        finish();
    }

    @Override
    public void onBackWithClear() {
        UploadSession.clearSelection();
        super.onBackWithClear();
    }
}
