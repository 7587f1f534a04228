package android.gira.shiyan.model;

/**
 * Fixes WechatPay as the type argument, kept in the class file.
 */
public class WechatPayResponse extends ApiResponse<WechatPay> {
}
