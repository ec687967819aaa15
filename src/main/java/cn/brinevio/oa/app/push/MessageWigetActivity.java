/*
 * Shows pushed messages in a window with no title and a transparent decor background. The message
 * list arrives as a parcelable extra on the launching intent, and each entry is added to a
 * MessagesFragment in the container. initViews must run before messages are handed over, because
 * it sets up the fragment they are added to. Each time messages arrive, through onCreate or
 * onNewIntent, the TableMsgWidget service is stopped.
 */
package cn.brinevio.oa.app.push;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.utils.StatUtils;
import cn.brinevio.oa.app.widget.TableMsgWidget;

import java.util.ArrayList;
import java.util.List;

public class MessageWigetActivity extends FragmentActivity implements View.OnClickListener {
    
    private MessagesFragment messageFragment;
    private List<PushMessageData> messages=null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.message_wiget);
        this.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT); 
        StatUtils.record("1201");
        
        initViews();
        dispatchMessages();
        stopWidgetService();
    }
    
    private void dispatchMessages(){
        ArrayList<PushMessageData> pushMsgList=getIntent().getParcelableArrayListExtra(TableMsgWidget.EXTRA_MESSAGES);
        for (PushMessageData pushMessageData : pushMsgList) {
            messageFragment.addMessage(pushMessageData);
        }
    }
    
    private void initViews(){
        findViewById(R.id.back).setOnClickListener(this);
        // After recreation the fragment manager may already hold the fragment, so a new one is
        // added only when none is found, which keeps a second copy out of the container.
        messageFragment=(MessagesFragment)getSupportFragmentManager().findFragmentById(R.id.container);
        if(messageFragment==null){
            messageFragment=new MessagesFragment();
            getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.container, messageFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching the running activity passes its messages to the same fragment
        // instead of starting a new screen.
        handleIntent(intent);
        stopWidgetService();
    }
    
    private void stopWidgetService(){
        Intent intent=new Intent(this,TableMsgWidget.class);
        stopService(intent);
    }
    
    public void handleIntent(Intent intent) {
        // The received list is also kept in the messages field, whereas dispatchMessages holds its
        // list only locally.
        messages=intent.getParcelableArrayListExtra(TableMsgWidget.EXTRA_MESSAGES);
        for (PushMessageData pushMessageData : messages) {
            messageFragment.addMessage(pushMessageData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back control closes the activity.
            case R.id.back:
                finish();
                break;
    
            default:
                break;
        }
        
    }
}
