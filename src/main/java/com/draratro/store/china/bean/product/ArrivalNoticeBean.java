package com.draratro.store.china.bean.product;

import com.draratro.store.china.bean.result.ResultMsgData;

/**
 * Answer to an arrival-notice registration; the server's message is in resultMsg.
 */
public class ArrivalNoticeBean extends ResultMsgData {
}
