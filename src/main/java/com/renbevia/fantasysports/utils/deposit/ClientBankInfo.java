package com.renbevia.fantasysports.utils.deposit;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The client's bank details, the "details" of the get_client_bank_info reply, that prefill the
 * withdraw form's bank rows. The keys are those of the payment fields they fill (bank_name, iban,
 * swift); the getter names are read too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientBankInfo {

    @JsonProperty("bank_name")
    @JsonAlias("bankName")
    private String bankName;

    @JsonProperty("iban")
    @JsonAlias("IBAN")
    private String iban;

    @JsonProperty("swift")
    @JsonAlias("swiftCode")
    private String swiftCode;

    public String getBankName() {
        return bankName;
    }

    public String getIBAN() {
        return iban;
    }

    public String getSwiftCode() {
        return swiftCode;
    }
}
