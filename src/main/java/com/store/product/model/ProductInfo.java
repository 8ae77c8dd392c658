package com.store.product.model;

/**
 * A product of the older pay hub (com.game.sdk.pay.PaySdk's products list); only its packed native bodies read it,
 * so it carries no members here.
 */
public class ProductInfo {
}
