/*
 * Ties the request layer to its status screen: a view whose states are switched by number, and the
 * retry callback that its error page invokes.
 */
package android.gira.shiyan.request;

import android.view.View;

public interface Contract {
    interface StatusView extends Listener<RetryListener> {
        // 获取容器
        View getContainer();

        // 获取实际布局
        View getView();

        // 切换状态布局：0/1 加载中，2 显示内容，3/4 显示错误页
        void showState(int state);

    }

    interface RetryListener {
        // 重新尝试获取数据
        void refresh();
    }
}
