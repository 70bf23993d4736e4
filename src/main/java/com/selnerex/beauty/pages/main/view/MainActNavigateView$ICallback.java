package com.selnerex.beauty.pages.main.view;
