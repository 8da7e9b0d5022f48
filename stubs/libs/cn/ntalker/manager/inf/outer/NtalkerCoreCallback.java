// Stand-in for Ntalker's NtalkerCoreCallback (cn.ntalker.manager.inf.outer): login outcome.
package cn.ntalker.manager.inf.outer;

public interface NtalkerCoreCallback {
    void successed();

    void failed(int errorCode);
}
