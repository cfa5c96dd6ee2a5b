package com.briralin.carspiner.ui;

/**
 * 添加银行卡：即现行的绑卡流程（BindCardActivity → BindCardSecActivity → BindCardThrActivity）
 */
public class AddCardActivity extends BindCardActivity {
}
