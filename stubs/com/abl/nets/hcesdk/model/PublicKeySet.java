// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): its public key set type (only passed around by the SDK).
package com.abl.nets.hcesdk.model;

public class PublicKeySet {
}
