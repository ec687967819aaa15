package cn.brinevio.oa.app;

/**
 * 校验接口
 */
public interface Validatable {

    /**
     * 校验是否有效
     */
    public boolean isValid();
}
