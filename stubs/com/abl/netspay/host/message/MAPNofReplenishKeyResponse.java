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

    public String getTokenId() {
        return tokenId;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public List<Token> getTokenData() {
        return tokenData;
    }
}
