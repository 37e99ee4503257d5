/*
 * Immutable bus event that describes a network change. It holds Wi-Fi and mobile flags and a type
 * name, all fixed by the constructor and readable only through getters.
 */
package com.peldavan.mobile.cloud.view.widget.eventbus;

public class NetStatusChangedEvent {
    private boolean isWifi;
    private boolean isMobile;
    private String typeName;

    public NetStatusChangedEvent(boolean isWifi, boolean isMobile, String typeName){
        this.isMobile=isMobile;
        this.isWifi=isWifi;
        this.typeName=typeName;
    }

    public boolean isWifi(){
        return isWifi;
    }

    public boolean isMobile(){
        return isMobile;
    }

    public String getTypeName(){
        return typeName;
    }
}
