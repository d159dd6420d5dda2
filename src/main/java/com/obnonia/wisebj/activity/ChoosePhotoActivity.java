/*
 * Shows a grid of eight built-in avatar pictures and, when one is tapped, posts its grid index as
 * the new avatar for the stored user id. A "0" status saves the index locally, returns it to the
 * caller as the "photoNo" extra with RESULT_OK and closes the screen. setContentView injects the
 * views and sets ct, which initView then uses to get the inflater before it builds the adapter.
 * The adapter and the click handler read the same imgs array, so a grid position is always the
 * array index that is sent to the server.
 */
package com.obnonia.wisebj.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obnonia.wisebj.MyApplication;
import com.obnonia.wisebj.R;
import com.obnonia.wisebj.base.BaseActivity;
import com.obnonia.wisebj.http.HttpFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewInject(R.id.back)ImageView back;
	@ViewInject(R.id.photo_gv)GridView gv;
	@ViewInject(R.id.title)TextView title;
	/**
	 * The avatar pictures in grid order; an entry's position in this array is the avatar number
	 * sent by changePhoto.
	 */
	int [] imgs =new int[]{
		R.drawable.h0,
		R.drawable.h1,
		R.drawable.h2,
		R.drawable.h3,
		R.drawable.h4,
		R.drawable.h5,
		R.drawable.h6,
		R.drawable.h7,
	};
	PhotoAdapter adapter;
	LayoutInflater inflater;
	Context ct;
	@Override
	protected void setContentView() {
		setContentView(R.layout.layout_choose_photo);
		// Injection fills the @ViewInject fields from the layout just set, so it must follow
		// setContentView; ct is set here for initView and the toasts.
		ViewUtils.inject(this);
		ct=this;
	}

	@Override
	protected void initView() {
		// Relies on ct from setContentView; getView inflates every grid cell with this inflater.
		inflater=(LayoutInflater)ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adapter=new PhotoAdapter();
		gv.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		gv.setOnItemClickListener(this);
		// Clicks on back reach onClick, which handles only that id.
		back.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		title.setText("选择头像");
	}

	@Override
	public void initTheme() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	class PhotoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is the drawable resource id, boxed as an Integer.
			return imgs[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A cell is inflated only when no recycled view is offered; otherwise its ViewHolder
			// comes back from the tag, and the picture is set every time because a recycled cell
			// may have shown another avatar.
			if(convertView==null){
				holder=new ViewHolder();
				convertView = inflater.inflate(R.layout.photo_item,null);
				holder.iv=(ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			holder.iv.setBackgroundResource(imgs[position]);
			return convertView;
		}
		class ViewHolder {
			ImageView iv;
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position becomes the avatar string, so tapping the third cell sends "2".
		changePhoto(position+"");
	}

	public void changePhoto(final String avatar) {
			RequestParams params=new RequestParams();
			params.addBodyParameter("uid", MyApplication.getInstance().getStrValue("uid"));
			params.addBodyParameter("avatar", avatar);
			loadData(HttpRequest.HttpMethod.POST, HttpFactory.CHANGE_PHOTO, params, new RequestCallBack<String>() {
				JSONObject jo;
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.e("158", responseInfo.result);
						jo=new JSONObject(responseInfo.result);
						// A "4" status shows an extra notice; because it is not "0", the failure
						// toast below also follows.
						if("4".equals(jo.getString("status"))){
							Toast.makeText(ct, "当前不可用", 1000).show();
						}
						// On success the number is stored under "avatar", handed back as "photoNo"
						// with RESULT_OK, and the activity finishes.
						if(jo.get("status").equals("0")){
							MyApplication.getInstance().saveValue("avatar", avatar);
							Intent mIntent=new Intent();
							mIntent.putExtra("photoNo", avatar);
							setResult(RESULT_OK, mIntent);
							finish();
						}else{
							Toast.makeText(ct, "修改头像失败", 1000).show();
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON is only printed; no toast is shown and
						// the screen stays open.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a network failure the screen stays open, so the user can pick again.
					Toast.makeText(ct, "修改头像失败", 1000).show();
				}
			});
	}
}
