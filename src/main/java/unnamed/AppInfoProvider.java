package unnamed;

/**
 * App相关信息
 */
public interface AppInfoProvider {
    /**
     * 获取 AppId
     *
     * @return AppId
     */
    String getAppId();

    /**
     * 获取 Channel
     *
     * @return Channel
     */
    String getChannel();

    /**
     * 获取 App 名称
     *
     * @return AppName
     */
    String getAppName();

    /**
     * 获取 Key
     *
     * @return Key
     */
    String getKey();

    /**
     * 获取 Package 名称
     *
     * @return Package
     */
    String getPackageName();

    /**
     * 获取 SDK 版本
     *
     * @return SDK Version
     */
    String getSdkVersion();

    /**
     * 获取 版本
     *
     * @return Version
     */
    String getVersion();

    /**
     * 获取 用户身份标识
     *
     * @return user id
     */
    String getUserId();

    /**
     * 获取 构建方式
     *
     * @return build type
     */
    String getBuildType();

    /**
     * 判断是否为 Debug Package
     *
     * @return {@code true} : is debug package
     * {@code false} : not debug package
     */
    boolean isDebug();

    /**
     * 行程录音开始/结束的监听
     */
    void register(RecordStateListener listener);

    /**
     * 接收行程录音 PCM 的消费者
     */
    void register(ASRSampleRecorder recorder);

    /**
     * 绑定到行程录音
     */
    void bindRecorder(ASRSampleRecorder recorder);
}
