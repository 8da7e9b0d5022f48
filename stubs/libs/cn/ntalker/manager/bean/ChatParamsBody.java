// Stand-in for Ntalker's ChatParamsBody (cn.ntalker.manager.bean): what a chat is opened about.
package cn.ntalker.manager.bean;

public class ChatParamsBody {
    public String goodsId;
    public String templateId;
}
