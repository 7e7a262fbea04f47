// Stand-in for the hands-up module's callback (com.example.ccbarleylibrary.CCBarLeyCallBack).
package com.example.ccbarleylibrary;

public interface CCBarLeyCallBack<T> {

    void onSuccess(T t);

    void onFailure(String err);
}
