package com.bokecc.common.exception;

/**
 * 网络异常
 */
public class ApiException2 extends BaseException {
    private static final long serialVersionUID = 1L;

    /**
     * 网络请求 错误类型
     */
    /** 网络 不可用导致的 错误 **/
    public static final int TYPE_NETWORK = 0x1;

    /** 服务器 发生错误 **/
    public static final int TYPE_SERVER = 0x2;

    /** 返回 参数 错误 **/
    public static final int TYPE_PARAMETER = 0x3;

    /** 解析 数据 错误 **/
    public static final int TYPE_DATA = 0x4;

    /** 其他 错误 **/
    public static final int TYPE_OTHER = 0x5;

    /** 取消 错误 **/
    public static final int TYPE_CANCEL = 0x6;

    private int errorCode;

    public ApiException2(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The error code is one of the TYPE_ constants; the message is passed to the base exception.
     */
    public ApiException2(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
}
