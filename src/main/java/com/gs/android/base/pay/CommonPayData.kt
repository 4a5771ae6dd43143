/*
 * Carries one purchase's product id, product name and price as values fixed at construction, since
 * the setters are private. It implements Serializable, so Java serialization can write and read
 * it.
 */
package com.gs.android.base.pay

import java.io.Serializable

class CommonPayData : Serializable {
    var productId: String?
        private set
    var productName: String?
        private set
    var payAmount: Float
        private set

    /**
     * With only an id, the name defaults to an empty string and the amount to 0f, so code reading
     * these fields gets no null name from this path.
     */
    constructor(productId: String) {
        this.productId = productId
        this.productName = ""
        this.payAmount = 0f
    }

    constructor(productId: String?, productName: String?, payAmount: Float) {
        this.productId = productId
        this.productName = productName
        this.payAmount = payAmount
    }

    override fun toString(): String {
        return "productId=" + productId + ", productName=" + productName + ", payAmount=" + payAmount
    }
}
