// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the payment method: cash, card, cheque,
// transfer, other.
package eu.zentadex.hr.model;

public enum NacinPlacanja {
    G, K, C, T, O
}
