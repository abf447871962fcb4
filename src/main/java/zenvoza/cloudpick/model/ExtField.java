/*
 * Six public string fields grouped into one value object, with no methods.
 */
package zenvoza.cloudpick.model;

public class ExtField {

    public String countryCode;
    public String currency;
    public String shopperLocale;
    public String token;
    public String returnUrl;
    public String channel;
}
