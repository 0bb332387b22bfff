package unnamed;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public interface WxApi {

    /**
     * 处理微信回调的Intent
     * @param intent 回调的内容
     * @param listener 事件处理器
     */
    void handleIntent(Intent intent, IWXAPIEventHandler listener);


    /**
     * 发送请求到微信
     * @return 是否发送成功
     */
    boolean sendReq(BaseReq req);


    /**
     * 获取当前安装的微信客户端支持的API版本
     * @return 支持的API版本
     */
    int getWXAppSupportAPI();

    /**
     * 判断是否安装了微信
     * @return 是否安装
     */
    boolean isWXAppInstalled();

}
