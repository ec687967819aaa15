/*
 * Image checkbox with three states, each tied to its own drawable: 0 unchecked, 1 checked and 2
 * error. A tap steps 0 to 1 to 2 and back to 0, while setCheckType jumps straight to a state and
 * redraws it.
 */
package cn.brinevio.oa.app.patrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.brinevio.oa.app.R;

public class PatrolCheckImageView extends ImageView implements View.OnClickListener{
	
	// 0-未核查 1-已核查 2-异常
	private int checkType;	
	
	public PatrolCheckImageView(Context context) {
		super(context);
		init();
	}
	
	public PatrolCheckImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init();
	}
	
	public PatrolCheckImageView(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		init();
	}		
	
	/**
	 * Every constructor calls this, so a new view always starts unchecked and handles its own
	 * clicks.
	 */
	public void init() {
		setImageResource(R.drawable.checkbox_uncheck);
		setOnClickListener(this);
		this.checkType=0;
	}

	@Override
	public void onClick(View v) {
		switch (checkType) {
		case 0:
			setImageResource(R.drawable.checkbox_check);
			checkType=1;
			break;
		case 1:
			setImageResource(R.drawable.checkbox_error);
			checkType=2;
			break;
		case 2:
			setImageResource(R.drawable.checkbox_uncheck);
			checkType=0;
			break;
		}
	}

	public int getCheckType() {
		return checkType;
	}

	/**
	 * A value outside 0 to 2 is stored but leaves the image unchanged, and later taps then do
	 * nothing because onClick has no case for it.
	 */
	public void setCheckType(int checkType) {
		this.checkType = checkType;
		switch (this.checkType) {
		case 0:
			setImageResource(R.drawable.checkbox_uncheck);
			break;
		case 1:
			setImageResource(R.drawable.checkbox_check);
			break;
		case 2:
			setImageResource(R.drawable.checkbox_error);
			break;
		}
	}
}
