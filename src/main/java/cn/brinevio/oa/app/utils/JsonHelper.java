package cn.brinevio.oa.app.utils;

import cn.brinevio.oa.app.api.GsonHolder;

import io.teldalio.common.http.Converter;
import io.teldalio.common.http.volley.GsonConverter;

/**
 * 共用的JSON转换器（应用的Gson）
 */
public class JsonHelper {

    public static final Converter CONVERTER = new GsonConverter(GsonHolder.getInstance().getGson());
}
