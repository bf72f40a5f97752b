/*
 * Handler callback that unpacks the event, status_code, err_no and err_msg entries of each
 * incoming message's bundle and hands them to UokoService.postEvent.
 */
package com.velnevia.community.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MessageHandler implements Handler.Callback {

    final UokoService service;
    MessageHandler(UokoService service){
        this.service = service;
    }
    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int event = bundle.getInt("event");
        int status_code = bundle.getInt("status_code", 0);
        int err_no = bundle.getInt("err_no");
        String err_msg = bundle.getString("err_msg", "");
        service.postEvent(event, status_code, err_no, err_msg);
        // Returning false lets the owning Handler run its own handleMessage after this callback.
        return false;
    }
}
