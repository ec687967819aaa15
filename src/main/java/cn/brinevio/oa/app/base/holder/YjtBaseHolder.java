package cn.brinevio.oa.app.base.holder;

import android.content.Context;
import android.view.View;

/**
 * 万能的Holder
 *
 * @param <T>
 */
public abstract class YjtBaseHolder<T> {
        private final String TAG = "YjtBaseHolder";
        //上下文
        public Context mContext;
        //holder所对应的View对象
        public View mConvertView;
        /**
         * 构造方法，要传入一个上下文，传入后会自动初始化视图并给View对象打tag，
         * @param context 上下文
         */
        public YjtBaseHolder(Context context){
            // mContext is set first because initView runs inside this constructor and inflates
            // with it, before subclass fields are initialized. initView must not return null,
            // because its result gets this holder as tag for the adapters to read back.
            mContext=context;
            //视图初始化方法
            mConvertView=initView();
            //颁发tag
            mConvertView.setTag(this);
        }
        /**
         * 视图初始化方法，返回ConverView
         * @return 返回当前Holder对应的View对象
         */
        public abstract View initView();
        /**
         * 刷新视图，传入当前位置和数据
         * @param data 传入的数据
         * @param position 条目位置
         */
        public abstract void refreshView(int position, T data);
        /**
         * 返回holder所对应的视图
         * @return holder所对应的视图
         */
        public View getContvertView(){
            return mConvertView;
        }
}
