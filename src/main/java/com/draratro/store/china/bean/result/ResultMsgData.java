/*
 * Base class for API responses. It holds the list of ResultMsg entries that FuncResultData checks
 * to tell success from error.
 */
package com.draratro.store.china.bean.result;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 结果基类
 */
public class ResultMsgData implements Serializable {


    /**
     * Null or empty here makes FuncResultData report a server data error; only index 0 decides
     * whether the call succeeded.
     */
    private ArrayList<ResultMsg> resultMsg;

    public ArrayList<ResultMsg> getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(ArrayList<ResultMsg> resultMsg) {
        this.resultMsg = resultMsg;
    }


    @Override
    public String toString() {
        return "ResultMsgData{" +
                "resultMsg=" + resultMsg +
                '}';
    }


}
