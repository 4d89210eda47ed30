package com.raldato.financetracker.ui.bills
