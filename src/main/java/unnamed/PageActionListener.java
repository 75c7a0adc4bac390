package unnamed;

/**
 * 浏览大图界面翻页监听器接口
 */
public interface PageActionListener {

    /**
     * 动作回调
     * 
     * @param action 动作值
     */
    void onAction(final int action);
}
