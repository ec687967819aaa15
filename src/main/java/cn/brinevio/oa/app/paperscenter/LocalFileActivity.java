/*
 * Lets the user browse device storage from the storage root and pick a single file to upload. The
 * pick lives in the shared UploadSession.fileInfos, which the adapter also reads and changes.
 * Confirming copies the location type, target directory and group into UploadSession and opens
 * SetPermissionActivity; backing out above the root clears the pick and closes.
 */
package cn.brinevio.oa.app.paperscenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.beans.GroupInfo;
import cn.brinevio.oa.app.paperscenter.album.UploadSession;
import cn.brinevio.oa.app.paperscenter.bean.FileInfo;
import cn.brinevio.oa.app.paperscenter.bean.Resource;
import cn.brinevio.oa.app.paperscenter.token.FileStorage;
import cn.brinevio.oa.app.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileActivity extends TitledActivity{

	/**
	 * Top of the browsable tree; backing out from here leaves the screen.
	 */
	private String rootPath = FileStorage.getStorageRoot().toString();

	private String currentPath = rootPath;
	/**
	 * This same list is handed to the adapter once; openDirectory refills it in place so the
	 * adapter sees each new folder.
	 */
	private List<FileInfo> files = new ArrayList<FileInfo>(); // 存放当前文件夹下的文件和目录

	private ListView listView; // 当前目录下文件列表
	private LocalFileAdapter fileAdapter;

	private int locationType; // 判断从哪个目录分享
	private Resource directory;
	private GroupInfo groupInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_local_activity);
		setTitle("选择本地文档");
		showLeftImage().setImageResource(R.drawable.navigation_back);
		setRightText("确定");

		initViews();
	}

	private void initViews() {
		Intent intent  = getIntent();
		// LocationType defaults to 0, and GroupInfo is read only when it is 3.
		locationType = intent.getIntExtra("LocationType", 0);
		directory = intent.getParcelableExtra("Directory");
		if (locationType == 3) {
			groupInfo = intent.getParcelableExtra("GroupInfo");
		}
		listView = (ListView) findViewById(R.id.document_list);
		fileAdapter = new LocalFileAdapter(this);
		// The adapter must be set before openDirectory runs, since openDirectory notifies it.
		listView.setAdapter(fileAdapter);
		openDirectory(currentPath);
		fileAdapter.setItems(files);
		
		fileAdapter.setItemListener(new LocalFileAdapter.LocalFileItemListener() {
			@Override
			public void onItemSelected(FileInfo file) {

				// Keeps a single pick: choosing a different file replaces the current one, so with
				// A picked, choosing B leaves only B.
				if (UploadSession.fileInfos != null
						&& UploadSession.fileInfos.size() > 0) {
					if (!UploadSession.fileInfos.contains(file)) {
						UploadSession.fileInfos.clear();
						UploadSession.fileInfos.add(file);
					}
					// A file already in the list stays selected once; unticking goes through the
					// adapter, which removes it.
				} else {
					UploadSession.fileInfos.add(file);
				}
				fileAdapter.notifyDataSetChanged();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The list has no header views, so the position maps straight to an item.
				BaseAdapter fileAdapter = (BaseAdapter) parent.getAdapter();
				FileInfo file = (FileInfo) fileAdapter.getItem(position);
				if (file.isCanRead()) {
					if (file.isDirectory()) {
						openDirectory(file.getPath());
					} else {
						openFile(file.getPath());
					}
				} else {
					showNoPermissionDialog();
				}
			}
		});
	}

	/**
	 * A null listing leaves the shown files and currentPath unchanged; on success the result is
	 * copied into files and the temporary list is emptied.
	 */
	public void openDirectory(String path) {
		ArrayList<FileInfo> filesList = FileStorage.listFiles(this, path);
		if (filesList != null) {
			files.clear();
			files.addAll(filesList);
			filesList.clear();
			currentPath = path;
			fileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 打开一个文件
	 */
	private void openFile(String path) {
		// Opens the file through ACTION_VIEW with a MIME type taken from its name; any exception,
		// such as no matching app, shows a toast.
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			File file = new File(path);
			String extension = FileStorage.getMimeType(file.getName());
			intent.setDataAndType(Uri.fromFile(file), extension);
			startActivity(intent);
		} catch (Exception e) {
			ToastUtils.showToast(getResources().getString(R.string.no_matching_viewer));
		}
	}

	/**
	 * 没有权限
	 */
	public void showNoPermissionDialog() {

		new AlertDialog.Builder(LocalFileActivity.this)
				.setIcon(R.drawable.dialogtitle_icon)
				.setMessage(getResources().getString(R.string.nopermission))
				.setTitle(getResources().getString(R.string.dialogtitle))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onRightButtonClick() {
		// Needs at least one picked file before moving on.
		if (UploadSession.fileInfos != null
				&& UploadSession.fileInfos.size() > 0) {
			// UploadSession carries locationType to SetPermissionActivity, together with the target
			// directory and group.
			UploadSession.locationType = locationType;
			UploadSession.resource = directory;
			UploadSession.groupInfo = groupInfo;
			startActivity(new Intent(LocalFileActivity.this, SetPermissionActivity.class));
			// Finishing here means backing out of the next screen does not return to this one.
			finish();
		} else {
			ToastUtils.showToast(getResources().getString(R.string.upload_file));
		}
	}

	@Override
	public void onLeftButtonClick() {
		// The left button behaves like Back.
		navigateUp();
	}

	/**
	 * 清空已选文件并关闭页面
	 */
	private void exitToAlbum() {
		// Clears the shared pick so the next selection starts empty.
		UploadSession.clearFileList();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, either to climb a level or to close.
			navigateUp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void navigateUp() {
		// At the root, or when no parent exists, the screen closes and the pick is cleared.
		if (currentPath.equals(rootPath)) {
			exitToAlbum();
		} else {
			File temp = new File(currentPath);
			String parent = temp.getParent();
			if (parent != null) {
				openDirectory(parent);
			} else {
				exitToAlbum();
			}
		}
	}
}
