package com.garvivel.coins;

final class CoinsRewardTask implements Runnable {

    final BaseActivity outer;
    private final int amount;
    private final int extra;

    CoinsRewardTask(BaseActivity outer, int amount, int extra) {
        this.outer = outer;
        this.amount = amount;
        this.extra = extra;
    }

    @Override
    public final void run() {
        float multiplier = outer.multiplier;
        // Larger transactions earn a higher coin ratio
        float ratio = 2.0f;
        if (this.amount >= 500000) {
            ratio = 5.0f;
        } else if (this.amount >= 300000) {
            ratio = 3.5f;
        } else if (this.amount >= 200000) {
            ratio = 3.0f;
        } else if (this.amount >= 100000) {
            ratio = 2.5f;
        }
        int coins = (int) (ratio * (this.amount / 1000) * multiplier);
        outer.addCoins(coins);
        outer.showMessage(outer.activity, "Giao dịch thành công");
    }
}
