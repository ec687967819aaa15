/*
 * Lists the child departments of one DeptDetailInfo passed in the Intent, with the department name
 * as the title. Tapping a department row starts another instance of this activity for that
 * department. The back stack therefore mirrors the path down the tree, and back returns one level.
 */
package cn.brinevio.oa.app.contactlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.beans.DeptDetailInfo;
import cn.brinevio.oa.app.beans.DeptDetailUserInfo;
import cn.brinevio.oa.app.contactlist.adapter.DeptListAdapter;

public class ContactsStructActivity extends BaseActivity3 implements OnItemClickListener {
	private DeptListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_struct);
		ListView listView = (ListView) findViewById(R.id.struct_listview);
		listView.setOnItemClickListener(this);

		// Read without a null check; start always supplies this extra under EXTRA_STRUCT.
		DeptDetailInfo deptDetailInfo = getIntent().getParcelableExtra(EXTRA_STRUCT);

		adapter = new DeptListAdapter(this);

		adapter.setDepts(deptDetailInfo.getXChildren());

		listView.setAdapter(adapter);

		getLeftbutton().setImageResource(R.drawable.navigation_back); // 设置返回按钮
		setTitle(deptDetailInfo.getName());
	}

	@Override
	public void onLeftButtonClick() {
		super.onBackPressed();
	}

	private static final String EXTRA_STRUCT = "structs";

	public static void start(Context context, DeptDetailInfo deptDetailInfo) {
		Intent intent = new Intent(context, ContactsStructActivity.class);
		intent.putExtra(EXTRA_STRUCT, deptDetailInfo);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getItemAtPosition(position);
		// Rows may hold departments or other objects, and only a department row leads anywhere,
		// stacking a new screen one level deeper.
		if (object instanceof DeptDetailInfo) {
			ContactsStructActivity.start(ContactsStructActivity.this, (DeptDetailInfo) object);
		} else {
			DeptDetailUserInfo dInfo = (DeptDetailUserInfo) object;
		}

	}

}
