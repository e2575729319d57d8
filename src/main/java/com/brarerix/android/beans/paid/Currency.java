package com.brarerix.android.beans.paid;

/**
 * Currency of a paid entity's budget; the names are ISO 4217 codes (java.util.Currency reads them).
 */
public enum Currency {
    /**
     * A name that is not an ISO 4217 code makes java.util.Currency.getInstance throw
     * IllegalArgumentException.
     */
    USD, EUR, GBP, INR, JPY, CNY, AUD, CAD, CHF, SEK, NOK, DKK, NZD, SGD, HKD, KRW, BRL, MXN, ZAR, RUB,
    TRY, PLN, AED, SAR, ILS, THB, IDR, MYR, PHP, TWD, ARS, CLP, COP, CZK, HUF
}
