package cn.brinevio.oa.app.base.adapter;

import android.content.Context;

import cn.brinevio.oa.app.base.holder.TimeTitleHolder;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;

import java.util.List;

/**
 * 消息中心的类别名称和每条列表item通用的类
 */
public abstract class TimeTitleAdapter<T> extends YjtTwoTypeBaseAdapter<String, T> {
    /**
     * 构造方法，只需传入一个上下文
     * 
     * @param context 上下文
     */
    public TimeTitleAdapter(Context context) {
        super(context);
    }

    /**
     * 构造方法，传入两个数据类别名称和每条列表数据
     * 
     * @param context 上下文
     * @param headDatas 第一种类型的数据
     * @param footDatas 第二种类型的数据
     */
    public TimeTitleAdapter(Context context, List<String> headDatas, List<T> footDatas) {
        super(context, headDatas, footDatas);
    }

    /**
     * 返回第一类别Item所对应的Holder
     * 
     * @return holder
     */
    @Override
    public YjtBaseHolder<String> getTypeOneHolder() {
        // Type-one items are String titles, each shown by a new TimeTitleHolder. Subclasses still
        // supply the type-two holder and the abstract position methods.
        return new TimeTitleHolder(mContext);
    }
}
