package cn.brinevio.oa.app.openplatform.bean;

/**
 * device.ability.takePicture 的参数；拍照或从相册选取由用户在界面上决定，没有参数项
 */
public class TakePictureBean {
}
