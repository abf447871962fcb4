// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the card host's new token keys.
package com.abl.netspay.host.message;

import java.util.List;

public class MAPNofReplenishKeyResponse {
    String respCode;
    String tokenId;
    String nofCardID;
    List<Token> tokenData;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }

    public void setTokenData(List<Token> tokenData) {
        this.tokenData = tokenData;
    }
}
