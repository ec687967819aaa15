/*
 * Lists the bridge function names this client build knows. JsApiPermission copies them when it is
 * created, and a web page call whose name is absent here is refused as needing a newer client.
 */
package cn.brinevio.oa.app.openplatform.bridge;

/**
 * H5 目前提供的所有 API 定义。
 * <p>
 * 这里提供本地校验，防止老版本客户端访问新的API接口。
 * 客户端升级，需要添加新的jsApi。
 */
public class JsApiNames {

    public static final String[] jsApiNames = new String[] {
            "device.notification.toast",
            "device.image.getLocalImage",
            "device.notification.alert",
            "runtime.permission.requestAuthCode",
            "tableMsg",
            "biz.contact.choose",
            "device.notification.comfirm",
            "device.notification.prompt",
            "device.notification.actionSheet",
            "device.notification.modal",
            "device.ability.takePicture",
            "runtime.permission.check",
            "device.geolocation.get",
    };
}
